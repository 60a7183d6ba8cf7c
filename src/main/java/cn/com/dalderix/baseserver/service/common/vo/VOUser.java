/*
 * Declares no members, so it offers only what BaseVO provides.
 */
package cn.com.dalderix.baseserver.service.common.vo;

import cn.com.jdls.foundation.action.BaseVO;

public class	VOUser  extends BaseVO
{
}
