// Stand-in for the EBG gateway platform (not the real one): the data type of a setting.
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigDataType {
    TEXT
}
