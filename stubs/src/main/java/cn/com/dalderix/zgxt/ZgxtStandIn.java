/*
 * Stand-in for the tax collection systems behind IGsZgxt and IDsZgxt, which cannot be had. It
 * answers the taxpayers' basic information and the tax authorities from the stand-in tables
 * ZGXT_NSRXX and ZGXT_SWJG of the database that the caller's DBConnect names (a pool name;
 * empty for the default pool). The other members, which nothing calls, are not served.
 */
package cn.com.dalderix.zgxt;

import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;
import cn.com.dalderix.baseserver.service.common.vo.SwjgxxVO;
import cn.com.jdls.foundation.pool.PoolManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ZgxtStandIn {
	private static final Log log = LogFactory.getLog(ZgxtStandIn.class);

	/** The basic information of each listed taxpayer the collection system holds. */
	public NsrxxVO[] getNsrJcxx(ArrayList nsrsbhs, String dbConnect) {
		ArrayList found = new ArrayList();
		try (Connection c = PoolManager.getPoolManagerInstance().getConnection(dbConnect);
				PreparedStatement ps = c.prepareStatement("SELECT NSRSBH, NSRBM, NSRMC, FDDBRMC, ZCDZ, SCJYDZ, SCDZYB, BSYMC, DHHM, EMAIL, HY_DM, DJZCLX_DM, NSRZT_DM, SWJG_DM, NSR_SWJG_DM, KKYH_DM, KKYH_ZH, KKYHZL_DM, PQ_DM, HGDM, TO_CHAR(ZCRQ, 'YYYY-MM-DD'), TO_CHAR(XGRQ, 'YYYY-MM-DD'), GSGBZE, NSRLX, WTDZBZ, SRGSDM, SWDJZHM, ZGY_DM FROM ZGXT_NSRXX WHERE NSRSBH = ?")) {
			for (int i = 0; nsrsbhs != null && i < nsrsbhs.size(); i++) {
				ps.setString(1, (String) nsrsbhs.get(i));
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next()) {
						NsrxxVO vo = new NsrxxVO();
						vo.setNsrsbh(s(rs, 1));
						vo.setNsrbm(s(rs, 2));
						vo.setNsrmc(s(rs, 3));
						vo.setFddbrmc(s(rs, 4));
						vo.setZcdz(s(rs, 5));
						vo.setScjydz(s(rs, 6));
						vo.setScdzyb(s(rs, 7));
						vo.setBsymc(s(rs, 8));
						vo.setDhhm(s(rs, 9));
						vo.setEmeil(s(rs, 10));
						vo.setHydm(s(rs, 11));
						vo.setDjzclxdm(s(rs, 12));
						vo.setNsrzt(s(rs, 13));
						vo.setSwjgdm(s(rs, 14));
						vo.setNsrswjgdm(s(rs, 15));
						vo.setKkyhdm(s(rs, 16));
						vo.setKkyhzh(s(rs, 17));
						vo.setKkyhzl(s(rs, 18));
						vo.setPqdm(s(rs, 19));
						vo.setHgdm(s(rs, 20));
						vo.setZcrq(s(rs, 21));
						vo.setXgrq(s(rs, 22));
						vo.setGsgbze(s(rs, 23));
						vo.setNsrlx(s(rs, 24));
						vo.setWtdzbz(s(rs, 25));
						vo.setSrgsdm(s(rs, 26));
						vo.setSwdjzhm(s(rs, 27));
						vo.setZgydm(s(rs, 28));
						found.add(vo);
					}
				}
			}
		} catch (SQLException e) {
			log.error("collection system [" + dbConnect + "] not read: " + e.getMessage());
			return null;
		}
		return (NsrxxVO[]) found.toArray(new NsrxxVO[found.size()]);
	}

	/** The tax authority and those directly under it, as the caller passes them: code and DBConnect. */
	public SwjgxxVO[] getSwjgxxVO(String swjgdm, String dbConnect) {
		ArrayList found = new ArrayList();
		try (Connection c = PoolManager.getPoolManagerInstance().getConnection(dbConnect);
				PreparedStatement ps = c.prepareStatement("SELECT SWJG_DM, SWJGMC, SWJGJC, JGBZ, SJ_SWJG_DM, SWJG_DM_BJ, SWBM_DM_BJ, YWHJ_DM, JC, JG, YB, DZ, DH, FAX, WZDZ, EMAIL, XZQH, NSRSBHTS, XYBZ, YXBZ FROM ZGXT_SWJG WHERE SWJG_DM = ? OR SJ_SWJG_DM = ? ORDER BY SWJG_DM")) {
			ps.setString(1, swjgdm);
			ps.setString(2, swjgdm);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					SwjgxxVO vo = new SwjgxxVO();
					vo.setSwjgdm(s(rs, 1));
					vo.setSwjgmc(s(rs, 2));
					vo.setSwjgjc(s(rs, 3));
					vo.setJgbz(s(rs, 4));
					vo.setSjswjgdm(s(rs, 5));
					vo.setSwjgdmbj(s(rs, 6));
					vo.setSwbmdmbj(s(rs, 7));
					vo.setYwhjdm(s(rs, 8));
					vo.setJc(s(rs, 9));
					vo.setJg(s(rs, 10));
					vo.setYb(s(rs, 11));
					vo.setDz(s(rs, 12));
					vo.setDh(s(rs, 13));
					vo.setFax(s(rs, 14));
					vo.setWzdz(s(rs, 15));
					vo.setEmail(s(rs, 16));
					vo.setXzqh(s(rs, 17));
					vo.setNsrsbhts(s(rs, 18));
					vo.setXybz(s(rs, 19));
					vo.setYxbz(s(rs, 20));
					found.add(vo);
				}
			}
		} catch (SQLException e) {
			log.error("collection system [" + dbConnect + "] not read: " + e.getMessage());
			return null;
		}
		return (SwjgxxVO[]) found.toArray(new SwjgxxVO[found.size()]);
	}

	private static String s(ResultSet rs, int column) throws SQLException {
		String v = rs.getString(column);
		return v == null ? "" : v;
	}

	private static UnsupportedOperationException notServed() {
		return new UnsupportedOperationException("not served by the collection system stand-in");
	}

	public String checkCfsbGs(String nsrsbh, String swjgDm, String sbzl, String skssqq) {
		throw notServed();
	}

	public String getNsrHdxxBySbzl(String nsrsbh, String sbzl, String skssqq) {
		throw notServed();
	}

	public String getNsrHdxx(String swjgDm, String nsrsbh) {
		throw notServed();
	}

	public HashMap drZgxtGs(String nsrsbh, String swjgDm, String sbzl) {
		throw notServed();
	}

	public String tqDzsp(String nsrsbh, String swjgDm, String sbzl, String skssqq) {
		throw notServed();
	}

	public String tqDzspbykprq(String nsrsbh, String swjgDm, String sbzl, String skssqq, String kprq, String dzspbh) {
		throw notServed();
	}

	public HashMap dzspCtais2Cx(String nsrsbh, String swjgDm, String sbzl, String skssqq, String skssqz, String kprq, String dzspbh) {
		throw notServed();
	}
}
