/*
 * Declares no methods, so implementing it adds no obligations.
 */
package vn.com.cyretro.affiliate.data;

public interface IDataProvider
{
}
