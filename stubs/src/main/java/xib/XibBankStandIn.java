// Stand-in for Xiamen International Bank's front-end server and its NC sign service (not the real bank):
// serves the receipts of a CSV (a header line, then accountNo,transDate,uniqueCode,ecmBatchNo,txnReference)
// on loopback, on free ports, and signs with an RSA key pair it makes at start.
package xib;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class XibBankStandIn {
    // XiB_Packer posts the message to sign as GBK, as its Content-Type says
    private static final Charset GBK = Charset.forName("GBK");
    private final List<String[]> rows = new ArrayList<>();
    private final KeyPair keyPair;
    private final HttpServer signServer;
    private final HttpServer bankServer;

    public XibBankStandIn(Path csv) throws IOException, GeneralSecurityException {
        List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (!line.trim().isEmpty()) {
                rows.add(line.trim().split(","));
            }
        }
        keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        signServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        signServer.createContext("/", this::sign);
        bankServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bankServer.createContext("/ifspesi/dbe/api", this::api);
        bankServer.createContext("/files/", this::file);
        signServer.start();
        bankServer.start();
    }

    public int getSignPort() {
        return signServer.getAddress().getPort();
    }

    public int getBankPort() {
        return bankServer.getAddress().getPort();
    }

    public void stop() {
        signServer.stop(0);
        bankServer.stop(0);
    }

    private void sign(HttpExchange exchange) throws IOException {
        byte[] posted = ByteStreams.toByteArray(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("INFOSEC_SIGN")) {
            try {
                Signature signer = Signature.getInstance("SHA256withRSA");
                signer.initSign(keyPair.getPrivate());
                signer.update(posted);
                String signed = Base64.getEncoder().encodeToString(posted) + "."
                        + Base64.getEncoder().encodeToString(signer.sign());
                reply(exchange, 200, "<html><head><result>1</result></head><body><sign>" + signed + "</sign></body></html>");
            } catch (GeneralSecurityException e) {
                reply(exchange, 500, e.toString());
            }
        } else if (contentType.startsWith("INFOSEC_VERIFY_SIGN")) {
            String message = verified(posted);
            reply(exchange, 200, message == null ? "<html><head><result>0</result></head><body/></html>"
                    : "<html><head><result>1</result></head><body><sic>"
                    + message.replace("&", "&amp;").replace("<", "&lt;") + "</sic></body></html>");
        } else {
            reply(exchange, 400, "unknown Content-Type " + contentType);
        }
    }

    // the message signed in "Base64 of the message.Base64 of its signature", or null when that does not check
    private String verified(byte[] posted) {
        String[] parts = new String(posted, StandardCharsets.US_ASCII).trim().split("\\.");
        if (parts.length != 2) {
            return null;
        }
        try {
            byte[] message = Base64.getDecoder().decode(parts[0]);
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(keyPair.getPublic());
            verifier.update(message);
            return verifier.verify(Base64.getDecoder().decode(parts[1])) ? new String(message, GBK) : null;
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        String message = verified(ByteStreams.toByteArray(exchange.getRequestBody()));
        JSONObject answer;
        if (message == null) {
            answer = answer("EBD001", "报文验签失败", null);
        } else {
            try {
                JSONObject request = JSONObject.parseObject(message);
                String txnCode = request.getString("txnCode");
                if ("IESI109049".equals(txnCode)) {
                    answer = receiptList(request.getJSONObject("body"));
                } else if ("IESI109050".equals(txnCode)) {
                    answer = fileUrl(request.getJSONObject("body"), exchange.getRequestHeaders().getFirst("Host"));
                } else {
                    answer = answer("EBD002", "不支持的交易码：" + txnCode, null);
                }
            } catch (JSONException e) {
                answer = answer("EBD001", "报文无法解析：" + e.getMessage(), null);
            }
        }
        reply(exchange, 200, answer.toJSONString());
    }

    private JSONObject receiptList(JSONObject body) {
        String accountNo = body.getString("accountNo");
        String startDate = body.getString("startDate");
        String endDate = body.getString("endDate");
        int pageSize = body.getIntValue("pageSize");
        int from = (body.getIntValue("pageNo") - 1) * pageSize;
        List<String[]> matches = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(accountNo) && row[1].compareTo(startDate) >= 0 && row[1].compareTo(endDate) <= 0) {
                matches.add(row);
            }
        }
        JSONArray tradeDataList = new JSONArray();
        for (String[] row : matches.subList(Math.min(from, matches.size()), Math.min(from + pageSize, matches.size()))) {
            JSONObject trade = new JSONObject();
            trade.put("uniqueCode", row[2]);
            trade.put("ecmBatchNo", row[3]);
            trade.put("txnReference", row[4]);
            tradeDataList.add(trade);
        }
        JSONObject answerBody = new JSONObject();
        answerBody.put("totalNumber", String.valueOf(matches.size()));
        answerBody.put("tradeDataList", tradeDataList);
        return answer("000000", "交易成功", answerBody);
    }

    private JSONObject fileUrl(JSONObject body, String host) {
        String uniqueCode = body.getString("uniqueCode");
        String[] row = find(uniqueCode);
        if (row == null || !row[3].equals(body.getString("ecmBatchNo"))) {
            return answer("EBD003", "回单不存在：" + uniqueCode, null);
        }
        JSONObject answerBody = new JSONObject();
        answerBody.put("fileUrl", "http://" + host + "/files/" + uniqueCode);
        return answer("000000", "交易成功", answerBody);
    }

    private void file(HttpExchange exchange) throws IOException {
        String uniqueCode = exchange.getRequestURI().getPath().substring("/files/".length());
        String[] row = find(uniqueCode);
        if (row == null) {
            reply(exchange, 404, "no receipt " + uniqueCode);
        } else {
            reply(exchange, 200, "XIB receipt " + String.join(",", row));
        }
    }

    private String[] find(String uniqueCode) {
        for (String[] row : rows) {
            if (row[2].equals(uniqueCode)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject answer(String respCode, String respMsg, JSONObject body) {
        JSONObject answer = new JSONObject();
        answer.put("respCode", respCode);
        answer.put("respMsg", respMsg);
        answer.put("body", body);
        return answer;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
