// Stand-in for Play services' internal ConnectionCallbacks (Play services are not served): a type only here.
package apiinternal;

public interface ConnectionCallbacks {
}
