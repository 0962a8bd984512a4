/*
 * Reads positional fields produced by AbstractFileParser: field 0 is the account number, field 1 a
 * compact date and field 2 the receipt number, while the split string and bank version come from
 * XibDcConstant.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class XibDcFileParser extends AbstractFileParser {
    public String getAccNo() {
        return this.getParsedString(0);
    }

    public LocalDate getDate() {
        // BASIC_ISO_DATE expects year, month and day as eight digits with no separators, so a
        // dashed date in field 1 throws DateTimeParseException.
        return LocalDate.parse(this.getParsedString(1), DateTimeFormatter.BASIC_ISO_DATE);
    }

    public String getReceiptNo() {
        return this.getParsedString(2);
    }

    public String getFileSplit() {
        return XibDcConstant.SEPERATOR;
    }

    public String getBankVersion() {
        return XibDcConstant.VERSION_ID;
    }
}
