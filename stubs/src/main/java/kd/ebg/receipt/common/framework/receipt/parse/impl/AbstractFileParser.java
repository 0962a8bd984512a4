// Stand-in for the EBG gateway platform (not the real one): reads a receipt file's name. Host: parse(fileName) drops the
// extension and splits the rest on getFileSplit().
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parsed;

    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        parsed = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
    }

    public String getParsedString(int index) {
        return parsed[index];
    }

    public abstract String getFileSplit();

    public abstract String getBankVersion();

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();
}
