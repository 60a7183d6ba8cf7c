/*
 * Stand-in for the product licence checker (com.dalderix.sqjk). It always refuses: no licence
 * file reads as valid, whatever the file, setting or date. Queries about a licence answer
 * nothing found, checks answer false or "not usable", and the state asked for after a call is a
 * refusal.
 */
package com.dalderix.sqjk;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class cpsq {
	private static final int REFUSED = -1;

	public cpsq() {
	}

	/** Licence information per taxpayer: none. */
	public Hashtable CopySubStr(String file) {
		return new Hashtable();
	}

	public String GetDllVersion(String file) {
		return "";
	}

	public String GetDllVersionC(String file) {
		return "";
	}

	public String GetDllVersionK(String file) {
		return "";
	}

	/** Licence user type: none known. */
	public String GetDllVersionT(String file) {
		return "";
	}

	/** Product codes of the licence: none. */
	public ArrayList GetProductCode(String file) {
		return new ArrayList();
	}

	public boolean FindSubStr(String usersbh, String product, String serial, String opId, String encryption, String tempPath) {
		return false;
	}

	public String GetDllVersionA(String usersbh, String product, String serial, String opId, String encryption, String tempPath) {
		return "";
	}

	/** Per-taxpayer expiry check: state "false" (not valid), no dates. */
	public ArrayList GetDllVersionB(String usersbh, String product, String serial, String opId, String encryption, int days,
			String tempPath) {
		return state("false");
	}

	/** Per-product check: state "9" (not usable), no dates. */
	public ArrayList GetDllVersionF(String file, String product, String opId, int days, int curUseNo, String tempPath) {
		return state("9");
	}

	private static ArrayList state(String state) {
		ArrayList r = new ArrayList();
		r.add(state);
		r.add("");
		r.add("");
		r.add("");
		return r;
	}

	/** Licensed user count: refused, fewer than any registration. */
	public int ServerGetFile(String file) {
		return REFUSED;
	}

	public boolean CombineSubStr(String oldFile, String newFile, String outFile) {
		return false;
	}

	public boolean ServerFile(Vector detail, String file) {
		return false;
	}

	public boolean ServerAuth(String a, int n, String b, String product, String serial) {
		return false;
	}

	public void SeverConnect(String content, int n, String file) {
		throw new IllegalStateException("licence refused");
	}

	public int Get_Result() {
		return REFUSED;
	}

	public String Get_Result_info(int code) {
		return "licence refused";
	}
}
