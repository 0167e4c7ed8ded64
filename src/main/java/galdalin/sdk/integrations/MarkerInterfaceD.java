/*
 * Empty interface with no methods; implementing it only adds this type to a class.
 */
package galdalin.sdk.integrations;

public interface MarkerInterfaceD {

}
