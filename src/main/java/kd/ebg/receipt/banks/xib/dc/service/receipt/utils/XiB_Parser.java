/*
 * Sends a bank response to the signing service for verification and returns the sic text from its
 * XML reply, and reads a JSON response head into a BankResponse. decodeRsp takes the charset from
 * the current bank login's config to compute Content-Length, writes the content over a sign
 * connection, and hands the reply to parseSignRspMsg. parseSignRspMsg accepts only a head result
 * of "1". parseHeadRoot stands alone and does no network work.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xib.dc.service.receipt.XibDcCommConfig;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.jdom2.Element;

public class XiB_Parser {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(XiB_Parser.class);

    /**
     * 验签：将银行响应内容发送到签名服务进行验签
     *
     * @param content 银行响应内容
     * @return java.lang.String
     **/
    public static String decodeRsp(String content) throws EBServiceException {
        try {
            // The content is logged before the empty check, so null and empty input are logged
            // too.
            logger.info(content);
            if (EBGStringUtils.isEmpty(content)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("厦门银行响应内容为空", "XiB_Parser_0", "ebg-receipt-banks-xib-dc"));
            }
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
            // 1. 取配置
            String bankLogin = EBContext.getContext().getBankLoginID();
            XibDcCommConfig xibDcCommConfig = EBConfigBuilder.getInstance().buildConfig(XibDcCommConfig.class, bankLogin);
            // The configured charset is used only to size Content-Length here. The write below
            // goes through IOUtils.sendFully, which is given no charset.
            String charsetName = xibDcCommConfig.getCharset();
            // 2. 计算报文长度
            byte[] bytes = content.getBytes(charsetName);
            // 3. 配置内层请求【验签】报文头
            factory.setHttpHeader("Content-Length", bytes.length + "");
            factory.setHttpHeader("Content-Type",
                    "INFOSEC_VERIFY_SIGN/1.0");
            // 4. 打开签名连接通道
            IConnection signConn = factory.createSignConnection();
            signConn.openConnection();
            // 5. 写出报文，验签
            try (OutputStream os = signConn.getOutputStream()) {
                // This is the framework's IOUtils.sendFully, not XiB_Packer.sendFully, which
                // always uses GBK.
                IOUtils.sendFully(os, content);
                // 6. 获取验签结果，处理验签结果
                try (InputStream is = signConn.getInputStream()) {
                    String signResult = IOUtils.readFully(is);
                    return parseSignRspMsg(signResult);
                }
            }
        } catch (Throwable t) {
            // Exceptions already typed as EBServiceException, such as the empty-content one above,
            // pass through unchanged. Other Throwables are wrapped with a verification-failure
            // message. Nothing is logged here.
            if (t instanceof EBServiceException) {
                throw (EBServiceException) t;
            }
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签名失败", "XiB_Parser_1", "ebg-receipt-banks-xib-dc"), t);
        }
    }

    /**
     * 解析验签后的响应内容
     *
     * @Param [signRspMsg]
     * @return java.lang.String
     **/
    private static String parseSignRspMsg(String signRspMsg) throws EBServiceException {
        // The raw verification reply is logged before any checks, which helps when a later node
        // check fails.
        logger.info(signRspMsg);
        if (EBGStringUtils.isEmpty(signRspMsg)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签名失败，验签名响应内容为空。", "XiB_Parser_2", "ebg-receipt-banks-xib-dc"));
        }
        Element root = JDomUtils.string2Root(signRspMsg, "UTF-8");
        if (root.getChild("head") == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签名失败，签名响应内容中没有head节点。", "XiB_Parser_3", "ebg-receipt-banks-xib-dc"));
        }
        String result = root.getChild("head").getChildText("result");
        // Verification requires exactly "1". A missing result element gives null, which
        // String.format renders as "null" in the message.
        if (!"1".equals(result)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("验签名失败，返回结果为%s。", "XiB_Parser_8", "ebg-receipt-banks-xib-dc"), result));
        }

        Element body = root.getChild("body");
        if (body == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签名失败，签名响应内容中没有body节点。", "XiB_Parser_5", "ebg-receipt-banks-xib-dc"));
        }
        Element sic = body.getChild("sic");
        if (sic == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签名失败，签名响应内容中没有sic节点。", "XiB_Parser_6", "ebg-receipt-banks-xib-dc"));
        }
        // Trimmed text, so a sic element holding only whitespace is rejected as empty.
        String siced = sic.getTextTrim();
        if (EBGStringUtils.isEmpty(siced)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验签名失败，签名响应内容中sic节点内容为空。", "XiB_Parser_7", "ebg-receipt-banks-xib-dc"));
        } else {
            logger.info("验签名成功");
            return siced;
        }
    }

    /**
     * Reads the top-level respCode and respMsg of the JSON string into a new BankResponse. With
     * fastjson, absent keys yield null values and no error is raised.
     */
    public static BankResponse parseHeadRoot(String retMsgDecoded) {
        BankResponse bankResponse = new BankResponse();
        JSONObject root = JSONObject.parseObject(retMsgDecoded);
        bankResponse.setResponseCode(root.getString("respCode"));
        bankResponse.setResponseMessage(root.getString("respMsg"));

        return bankResponse;
    }


}
