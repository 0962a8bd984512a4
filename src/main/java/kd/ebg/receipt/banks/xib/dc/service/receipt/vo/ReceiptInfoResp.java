/*
 * Carries three string identifiers for a receipt, which can be filled either through the plain
 * setters or through the nested builder that copies its staged values into a fresh instance.
 * Nothing is validated, so any field never set stays null.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.vo;

public class ReceiptInfoResp {
    private String uniqueCode;
    private String ecmBatchNo;
    private String txnReference;


    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    /**
     * The builder keeps its own copy of the three fields, so values staged on it reach no response
     * until build is called.
     */
    public static class Builder {
        private String uniqueCode;
        private String ecmBatchNo;
        private String txnReference;

        public Builder() {
        }

        public Builder uniqueCode(String uniqueCode) {
            this.uniqueCode = uniqueCode;
            return this;
        }

        public Builder ecmBatchNo(String ecmBatchNo) {
            this.ecmBatchNo = ecmBatchNo;
            return this;
        }

        public Builder txnReference(String txnReference) {
            this.txnReference = txnReference;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several independent
         * responses carrying the same staged values.
         */
        public ReceiptInfoResp build() {
            ReceiptInfoResp receiptInfoResp = new ReceiptInfoResp();
            receiptInfoResp.setEcmBatchNo(ecmBatchNo);
            receiptInfoResp.setTxnReference(txnReference);
            receiptInfoResp.setUniqueCode(uniqueCode);
            return receiptInfoResp;
        }
    }

    public String getEcmBatchNo() {
        return ecmBatchNo;
    }

    public void setEcmBatchNo(String ecmBatchNo) {
        this.ecmBatchNo = ecmBatchNo;
    }

    public String getTxnReference() {
        return txnReference;
    }

    public void setTxnReference(String txnReference) {
        this.txnReference = txnReference;
    }

    /**
     * Returns a new builder on every call, so separate callers never share staged values.
     */
    public static Builder builder() {
        return new Builder();
    }
}
