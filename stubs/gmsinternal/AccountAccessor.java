// Stand-in for Play services' account accessor (Play services are not served): a type only here.
package gmsinternal;

public interface AccountAccessor {
}
