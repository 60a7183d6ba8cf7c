/*
 * Stand-in for the SMS gateway SDK (SRTSMS): the receiver of messages sent from mobiles. There is
 * no gateway on this machine, so no message arrives for the handler.
 */
package SRTSMS;

public class SrtRecvSMS {
	public SrtRecvSMS(HandleMO handler) {
	}
}
