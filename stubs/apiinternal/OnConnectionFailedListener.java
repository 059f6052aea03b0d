// Stand-in for Play services' internal OnConnectionFailedListener (Play services are not served): a type only here.
package apiinternal;

public interface OnConnectionFailedListener {
}
