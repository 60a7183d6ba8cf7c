/*
 * Stand-in for the SMS gateway SDK (SRTSMS): the callback for messages sent from a mobile.
 */
package SRTSMS;

public interface HandleMO {
	void dealMO(String spno, String mobile, String msg);
}
