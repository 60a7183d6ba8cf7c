/*
 * Command receiver whose loaddmCmd marks the client command as successful and attaches an output
 * map that holds only error "0"; it reads or loads no data itself.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;
import cn.com.jdls.foundation.architectures.command.receivers.BaseSearchReceiver;
import cn.com.jdls.foundation.architectures.command.util.CommandException;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DMReceiver extends BaseSearchReceiver {
     protected static Log logger = LogFactory.getLog(DMReceiver.class);

     public DMReceiver() {
     }
     
     public Clientcommand loaddmCmd() throws CommandException{
         this.getClientCommand().setSuccess(true);
         HashMap outmap=new HashMap();
         this.getClientCommand().setOutPutDataMap(outmap);
         outmap.put("error","0");
         return this.getClientCommand();
     }
}
