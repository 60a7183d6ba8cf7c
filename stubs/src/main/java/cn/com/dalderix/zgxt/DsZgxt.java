/*
 * Stand-in for the local tax collection system (IDsZgxt); see ZgxtStandIn.
 */
package cn.com.dalderix.zgxt;

import cn.com.dalderix.baseserver.service.interfaces.IDsZgxt;

public class DsZgxt extends ZgxtStandIn implements IDsZgxt {
}
