// Stand-in for the EBG gateway platform (not the real one): one business property of a bank.
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
