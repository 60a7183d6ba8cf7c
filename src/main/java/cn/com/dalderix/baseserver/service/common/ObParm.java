/*
 * Shows that Java passes references by value: another changes the caller's object but not the
 * caller's variable, so the output is 10, 20, 10.
 */
package cn.com.dalderix.baseserver.service.common;

public class ObParm
{

	public void amethod()
	{
		ValHold holder = new ValHold();
		another(holder);
		System.out.println(holder.i);
		ValHold ct2 = new ValHold();
		System.out.println(ct2.i);
	}

	public void another(ValHold holder)
	{
		holder.i = 20;
		ValHold ct = new ValHold();
		holder = ct;
		System.out.println(holder.i);
	}

	public static void main(String argv[])
	{
		ObParm parm = new ObParm();
		parm.amethod();
	}
}
