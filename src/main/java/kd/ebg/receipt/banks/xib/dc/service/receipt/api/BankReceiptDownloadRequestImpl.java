/*
 * Builds the IESI109050 request and turns its reply into a file URL. pack reads ecmBatchNo and
 * uniqueCode from the request's parameter map and wraps them in a header-root envelope via
 * XiB_Packer. It returns the signed message. parse checks the return code through XiB_Parser and
 * then reads body.fileUrl from the raw response. configFactory sets the endpoint path and headers
 * used for this exchange.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Packer;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class BankReceiptDownloadRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest request) {

        Map<String, Object> paramMap = request.getParamsMap();
        String ecmBatchNo = (String) paramMap.get("ecmBatchNo");
        // Both values are cast to String; a missing key yields null, which Gson's addProperty
        // writes as JSON null.
        String uniqueCode = (String) paramMap.get("uniqueCode");
        JsonObject body = new JsonObject();

        body.addProperty("ecmBatchNo", ecmBatchNo);
        body.addProperty("uniqueCode", uniqueCode);

        String reqstMsg = XiB_Packer.createHeadRoot("IESI109050", body);
        logger.info("厦门国际银行直连版-IESI109050接口-请求报文-加密前：\n" + reqstMsg);

        // The signed string, not the plain envelope, is what pack returns and what gets sent.
        String signResult = XiB_Packer.sign(reqstMsg);
        logger.info("厦门国际银行直连版-IESI109050接口-请求报文-加密后：\n" + signResult);

        return signResult;
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {

        logger.info("厦门国际银行直连版-IESI109050接口-响应报文：\n" + responseStr);

        BankResponse rsp = XiB_Parser.parseHeadRoot(responseStr);

        // Two success codes are accepted: "000000" or "00000" passes, while something like
        // "000001" throws ReceiptException carrying the bank's code and message.
        if (!"000000".equals(rsp.getResponseCode()) && !"00000".equals(rsp.getResponseCode())) {
            throw new ReceiptException(String.format(ResManager.loadKDString("本次调用IESI109050接口返回了非正常的返回码：%1$s；返回码描述：%2$s。", "BankReceiptDownloadRequestImpl_3", "ebg-receipt-banks-xib-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        } else {
            JsonParser jsonParser = new JsonParser();
            // The raw response is parsed a second time to reach body.fileUrl; if either member is
            // absent, get returns null and the chained call throws NullPointerException instead of
            // ReceiptException.
            JsonObject jsonObject = jsonParser.parse(responseStr).getAsJsonObject();
            JsonObject body = jsonObject.get("body").getAsJsonObject();
            String fileUrl = body.get("fileUrl").getAsString();
            return BankReceiptResponseEB.success(fileUrl);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "XIB_DC_RECEIPT_DOWNLOAD_REQUEST";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("厦门国际银行直连版IESI109050接口请求", "BankReceiptDownloadRequestImpl_2", "ebg-receipt-banks-xib-dc", new Object[0]);
    }


    @Override
    public void configFactory(ConnectionFactory factory) {

        super.configFactory(factory);

        // Same path and headers as the IESI109049 list request; only the service code inside the
        // envelope differs between the two.
        factory.setUri("/ifspesi/dbe/api");

        factory.setHttpHeader("Content-Type", "text/json");
        factory.setHttpHeader("Accept-Charset", "GBK");
    }
}
