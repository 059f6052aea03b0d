// Stand-in for Play services' Feature (Play services are not served): a type only here.
package gmscommon;

public final class Feature {
}
