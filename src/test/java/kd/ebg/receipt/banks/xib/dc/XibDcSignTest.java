package kd.ebg.receipt.banks.xib.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Packer;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Parser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import xib.XibBankStandIn;

/** Messages signed and verified through the bank's sign service, and the sign service's failures. */
public class XibDcSignTest {
    private static XibBankStandIn bank;

    @BeforeClass
    public static void startBank() throws Exception {
        bank = new XibBankStandIn(Paths.get("stubs/xib-receipts.csv"));
        XibDcExample.register(bank, "C0001");
    }

    @AfterClass
    public static void stopBank() {
        bank.stop();
    }

    @Test
    public void verifiesWhatItSignedAndNothingElse() {
        String message = "{\"respCode\":\"000000\",\"respMsg\":\"交易成功\"}";

        assertEquals(message, XiB_Parser.decodeRsp(XiB_Packer.sign(message)));
        // An unsigned message fails verification with this message.
        EBServiceException e = assertThrows(EBServiceException.class, () -> XiB_Parser.decodeRsp(message));
        assertEquals("验签名失败，返回结果为0。", e.getMessage());
    }

    @Test
    public void signingFailsWhenTheSignServiceDoesNotAnswer() throws Exception {
        // The map returned is the one stored for the login, so changing it changes what later
        // lookups read.
        Map<String, String> values = BankLoginConfigUtil.getBankLoginValues(EBContext.getContext().getBankLoginID());
        // Port 0 picks a free port; closing the socket at the end of the block leaves that port
        // with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            values.put("signPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            EBServiceException e = assertThrows(EBServiceException.class, () -> XiB_Packer.sign("{}"));
            assertEquals("签名失败", e.getMessage());
        } finally {
            // Restores the bank's sign port so that the other test still signs, whichever order
            // the tests run in.
            values.put("signPort", String.valueOf(bank.getSignPort()));
        }
    }
}
