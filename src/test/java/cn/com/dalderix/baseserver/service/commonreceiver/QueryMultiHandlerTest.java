/*
 * Runs the generic query command against the taxpayer list logic and checks the map it returns. A
 * class-level setup inserts five taxpayer rows whose identifiers start with T4. Each test builds a
 * request through the query helper, which fixes the task and the T4 identifier filter and runs the
 * command through BaseAction under the name "commonCommand". The tests read the error, rowCount
 * and resultList entries to cover paging, unknown logic or DAO tasks, condition filtering and the
 * report form. The counts asserted below assume these five T4 rows are the only ones.
 */
package cn.com.dalderix.baseserver.service.commonreceiver;

import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.architectures.command.actions.BaseAction;
import cn.com.jdls.foundation.architectures.command.commands.BaseCommand;
import cn.com.jdls.foundation.architectures.command.util.CommandExecutor;
import cn.com.jdls.foundation.architectures.command.util.CommandFactory;

/** The generic query command (commonCommand) over the taxpayer list logic. */
public class QueryMultiHandlerTest {

    @BeforeClass
    public static void rows() throws Exception {
        // Removing earlier T4 rows first means a rerun does not fail on duplicate keys or raise
        // the counts of 5 and 2 asserted below.
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH LIKE 'T4%'");
        for (int i = 1; i <= 5; i++) {
            // Even values of i get one name prefix and odd values the other, so only rows 2 and 4
            // carry "双号". The identifiers run from T4NSR001 to T4NSR005.
            sql("INSERT INTO SL_NSRXX (NSRSBH, NSRMC, SWJG_DM) VALUES ('T4NSR00" + i + "', '" + (i % 2 == 0 ? "双号" : "单号") + "企业" + i + "', 'T4SWJG')");
        }
    }

    /**
     * keyValues is read in key, value pairs, and an odd count throws at the last key. The pairs
     * are put after the two defaults, so a caller can override either default.
     */
    private static HashMap query(String... keyValues) {
        HashMap input = new HashMap();
        input.put("taskId", "SL_NSRXX_LIST");
        // This filter limits the result to the five setup rows, as the rowCount of 5 shows.
        input.put("nsrsbh", "T4");
        for (int i = 0; i < keyValues.length; i += 2) {
            input.put(keyValues[i], keyValues[i + 1]);
        }
        return BaseAction.execActionByHashMap(input, "commonCommand");
    }

    @Test
    public void pagedQueryAnswersThePageAndTheCount() {
        // With two lines per page, page 2 holds rows 3 and 4, so its first cell is T4NSR003, while
        // rowCount stays the total of 5. Page 3 holds only row 5, so its size is 1.
        HashMap out = query("pageLines", "2", "pageId", "2");
        assertEquals("0", out.get("error"));
        assertEquals("5", out.get("rowCount"));
        ArrayList rows = (ArrayList) out.get("resultList");
        assertEquals(2, rows.size());
        assertEquals("T4NSR003", ((ArrayList) rows.get(0)).get(0));
        assertEquals(1, ((ArrayList) query("pageLines", "2", "pageId", "3").get("resultList")).size());
    }

    @Test
    public void anUnknownLogicOrTaskIsAnError() throws Exception {
        HashMap input = new HashMap();
        input.put("taskId", "NO_SUCH_LOGIC");
        // An unknown taskId fails at the logic lookup, and the error message names that taskId.
        assertEquals("logic[NO_SUCH_LOGIC] is not configured", BaseAction.execActionByHashMap(input, "commonCommand").get("error"));
        // The same request sent through CommandFactory and CommandExecutor must also report
        // failure on the client command.
        BaseCommand command = CommandFactory.getInstance().getCommand("commonCommand", input);
        assertFalse(CommandExecutor.getInstance().executeCom(command).getClientCommand().isSuccess());
        BaseVO vo = new BaseVO();
        vo.setRequestDataMap(new HashMap());
        vo.setResponseDataMap(new HashMap());
        // The handler is called directly with a task fragment that names a DAO task that does not
        // exist and turns paging off. The error is written into the response map set on the VO
        // just above.
        new QueryMultiHandler().handle("<sql-task><dao-task-name>NO_SUCH_TASK</dao-task-name><query-pageInfo>No</query-pageInfo>"
                + "<query-resultset-name>result</query-resultset-name><condition/></sql-task>", vo);
        assertEquals("DAO-TASK[NO_SUCH_TASK]不存在,拒绝执行!", vo.getResponseParameter("error"));
    }

    @Test
    public void conditionsFilterAndQuotesStayInTheValue() {
        HashMap out = query("nsrmc", "双号", "pageLines", "10");
        assertEquals("2", out.get("rowCount"));
        // A value that contains quotes and an OR clause matches no row, so the count is 0 rather
        // than 5.
        assertEquals("0", query("nsrmc", "x' OR '1'='1", "pageLines", "10").get("rowCount"));
    }

    @Test
    public void reportFormGivesNamesTypesAndRows() {
        // With isreport set to Y, the first entry holds the column names and the second holds the
        // JDBC type codes as strings. The third entry holds the five matching rows.
        HashMap out = query("isreport", "Y", "swjgdm", "T4SWJG");
        ArrayList report = (ArrayList) out.get("resultList");
        assertEquals("NSRSBH", ((ArrayList) report.get(0)).get(0));
        assertEquals(String.valueOf(java.sql.Types.VARCHAR), ((ArrayList) report.get(1)).get(0));
        assertEquals(5, ((ArrayList) report.get(2)).size());
    }
}
