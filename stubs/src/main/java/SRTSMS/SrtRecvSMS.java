/*
 * Stand-in for the SMS gateway SDK (SRTSMS): the receiver of messages sent from mobiles. There is
 * no gateway on this machine, so no message arrives; deliver() hands one to the handler as the
 * gateway would.
 */
package SRTSMS;

public class SrtRecvSMS {
	private final HandleMO handler;

	public SrtRecvSMS(HandleMO handler) {
		this.handler = handler;
	}

	public void deliver(String spno, String mobile, String msg) {
		handler.dealMO(spno, mobile, msg);
	}
}
