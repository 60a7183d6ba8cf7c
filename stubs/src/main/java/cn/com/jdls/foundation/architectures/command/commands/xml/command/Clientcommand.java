/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the input and output maps of one command.
 */
package cn.com.jdls.foundation.architectures.command.commands.xml.command;

import java.util.HashMap;

public class Clientcommand {
	private HashMap inputDataMap;
	private HashMap outPutDataMap;
	private boolean success;

	public Clientcommand(HashMap inputDataMap) {
		this.inputDataMap = inputDataMap;
	}

	public HashMap getInputDataMap() {
		return inputDataMap;
	}

	public HashMap getOutPutDataMap() {
		return outPutDataMap;
	}

	public void setOutPutDataMap(HashMap outPutDataMap) {
		this.outPutDataMap = outPutDataMap;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
