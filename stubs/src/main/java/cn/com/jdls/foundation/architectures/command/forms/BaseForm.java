/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a Struts form that knows its logic and command and gives its properties as a map.
 */
package cn.com.jdls.foundation.architectures.command.forms;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

import org.apache.struts.action.ActionForm;

public class BaseForm extends ActionForm {
	private static final long serialVersionUID = 1L;
	private String taskId;
	private String actionMapping;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getActionMapping() {
		return actionMapping;
	}

	public void setActionMapping(String actionMapping) {
		this.actionMapping = actionMapping;
	}

	/** Every readable property of the form that has a value; numbers and flags as strings. */
	public HashMap toHashMap() {
		HashMap map = new HashMap();
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(getClass(), ActionForm.class).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getReadMethod() == null)
					continue;
				Object v = pds[i].getReadMethod().invoke(this);
				if (v instanceof Number || v instanceof Boolean)
					v = String.valueOf(v);
				if (v != null)
					map.put(pds[i].getName(), v);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return map;
	}
}
