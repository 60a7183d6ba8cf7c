/*
 * sendMobile sends Msg to one TO or an ArrayList of them, returning a String.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import java.util.ArrayList;

public interface IMobile extends IBaseInterface{
	public String sendMobile(String TO, String Msg);
	public String sendMobile(ArrayList TO, String Msg);
}
