/*
 * Stand-in for the application framework (cn.com.jdls.foundation): base of the search actions.
 */
package cn.com.jdls.foundation.architectures.command.actions;

public class BaseSearchAction extends BaseAction {
}
