/*
 * Builds the outer JSON request for the bank and gets a signature for a message from the signing
 * service. createHeadRoot wraps a caller's JSON body in head fields taken from the current bank
 * login's config and the current time. sign encodes the message as GBK, sends it over a sign
 * connection from the connection factory via sendFully and write, then reads the XML reply and
 * pulls out the sign text in parseSignRspMsg. Every failure reaches the caller as an
 * EBServiceException.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.utils;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.xib.dc.service.receipt.XibDcCommConfig;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

import org.jdom2.Element;

public class XiB_Packer {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(XiB_Packer.class);

    /**
     * 创建外层报文
     *
     * @Param [txnCode, body]
     * @return java.lang.String
     **/
    public static String createHeadRoot(String txnCode, JsonObject body) throws EBServiceException {
        // The config is looked up by the bank login of the current EBContext, so a context must be
        // in place before this is called.
        String bankLogin = EBContext.getContext().getBankLoginID();
        XibDcCommConfig xibDcCommConfig = EBConfigBuilder.getInstance().buildConfig(XibDcCommConfig.class, bankLogin);
        String custId = xibDcCommConfig.getCustId();
        JsonObject head = new JsonObject();
        head.addProperty("custId", custId);
        head.addProperty("version", "1.0");
        head.addProperty("txnCode", txnCode);
        head.addProperty("local", "zh_CN");
        // Fourteen digits, from year down to second, taken from the local clock.
        head.addProperty("reqTime", DateTimeUtils.format(new Date(), "yyyyMMddHHmmss"));
        // Millisecond time passed as a long, so it goes into the JSON as a number rather than a
        // string.
        head.addProperty("extRefId", System.currentTimeMillis());

        // The body is nested as a property of the same object as the head fields, so the result
        // has the shape {"custId":...,"txnCode":...,"body":{...}}.
        head.add("body", body);
        return head.toString();
    }

    /**
     * 将请求报文发送到签名服务进行签名
     *
     * @param reqstMsg 请求报文
     * @return 签名结果
     * @throws EBServiceException EBService异常
     */
    public static String sign(String reqstMsg) throws EBServiceException {
        try {
            // The headers below are set on this factory before the sign connection is created from
            // it.
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
            // 1. 计算报文长度
            byte[] bytes = reqstMsg.getBytes("gbk");
            // 2. 配置内层请求【签名】报文头
            factory.setHttpHeader("Content-Length", bytes.length + "");
            factory.setHttpHeader("Content-Type",
                    "INFOSEC_SIGN/1.0;application/json;charset=GBK");
            // 3. 打开签名连接通道
            IConnection signConn = factory.createSignConnection();
            signConn.openConnection();
            // 4. 写出报文，签名
            try (OutputStream os = signConn.getOutputStream()) {
                // sendFully also encodes as GBK, so the bytes written match the Content-Length
                // computed above.
                sendFully(os, reqstMsg);
                // 5. 获取签名结果，处理签名结果
                try (InputStream is = signConn.getInputStream()) {
                    String signResult = IOUtils.readFully(is);
                    return parseSignRspMsg(signResult);
                }
            }
        } catch (Throwable t) {
            logger.error("签名失败：", t);
            // An EBServiceException raised while parsing is rethrown as is, so its specific
            // message is kept. Any other Throwable is wrapped with a generic sign-failure message.
            if (t instanceof EBServiceException) {
                throw (EBServiceException) t;
            }
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败", "XiB_Packer_0", "ebg-receipt-banks-xib-dc"), t);
        }
    }

    /**
     * 解析签名处理后的响应内容
     *
     * @param signRspMsg 签名响应内容
     * @return 签名结果
     * @throws EBServiceException EBService异常
     */
    private static String parseSignRspMsg(String signRspMsg) throws EBServiceException {
        if (EBGStringUtils.isEmpty(signRspMsg)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容为空。", "XiB_Packer_1", "ebg-receipt-banks-xib-dc"));
        }
        // The reply is parsed as XML in UTF-8, even though the request went out as GBK JSON.
        Element root = JDomUtils.string2Root(signRspMsg, "UTF-8");
        if (root.getChild("head") == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有head节点。", "XiB_Packer_2", "ebg-receipt-banks-xib-dc"));
        }
        String result = root.getChild("head").getChildText("result");
        // Only a result of "0" is rejected here. Any other value, including a missing result, goes
        // on to the body and sign checks.
        if ("0".equals(result)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，返回结果为0。", "XiB_Packer_3", "ebg-receipt-banks-xib-dc"));
        }

        Element body = root.getChild("body");
        if (body == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有body节点。", "XiB_Packer_4", "ebg-receipt-banks-xib-dc"));
        }
        Element sign = body.getChild("sign");
        if (sign == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有sign节点。", "XiB_Packer_5", "ebg-receipt-banks-xib-dc"));
        }
        // Text is trimmed, so a sign element holding only whitespace counts as empty and is
        // rejected.
        String signed = sign.getTextTrim();
        if (EBGStringUtils.isEmpty(signed)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有sign节点。", "XiB_Packer_5", "ebg-receipt-banks-xib-dc"));
        } else {
            logger.info("签名成功");
            return signed;
        }
    }

    /**
     * Writes the string as GBK bytes and flushes. Any Throwable from write, including its own
     * EBServiceException, is passed through serviceException.
     */
    public static void sendFully(OutputStream os, String str) throws EBServiceException {
        try {
            write(str, os, "gbk");
        } catch (Throwable t) {
            throw EBExceiptionUtil.serviceException(t);
        }
    }

    private static void write(String data, OutputStream output, String charsetName) throws EBServiceException {
        // Null is rejected before encoding. An empty string writes zero bytes and is then flushed.
        if (data == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("要发送的内容为空。 ", "XiB_Packer_6", "ebg-receipt-banks-xib-dc"));
        } else {
            try {
                output.write(data.getBytes(charsetName));
                // Flushing pushes the bytes out before the caller turns to reading the reply.
                output.flush();

            } catch (UnsupportedEncodingException e) {
                // The charset name is formatted into the localized message so the unsupported name
                // appears in the error.
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("不支持的字符集%s。", "XiB_Packer_9", "ebg-receipt-banks-xib-dc"), charsetName), e);
            } catch (IOException e) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("写入流失败", "XiB_Packer_8", "ebg-receipt-banks-xib-dc"), e);
            }
        }
    }
}
