/*
 * Stand-in for the national tax collection system (IGsZgxt); see ZgxtStandIn.
 */
package cn.com.dalderix.zgxt;

import cn.com.dalderix.baseserver.service.interfaces.IGsZgxt;

public class GsZgxt extends ZgxtStandIn implements IGsZgxt {
}
