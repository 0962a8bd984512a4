// Stand-in for the EBG gateway platform (not the real one): the kind of a settings class.
package kd.ebg.receipt.common.framework.receipt.constant;

public enum ConfigType {
    BANKBUSINESS
}
