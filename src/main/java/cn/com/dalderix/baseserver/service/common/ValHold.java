/*
 * Mutable holder whose public int starts at 10; ObParm uses it.
 */
package cn.com.dalderix.baseserver.service.common;

public class ValHold
{
	public int i = 10;
}
