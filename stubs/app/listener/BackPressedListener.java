// Stand-in for the cross-promotion library's back listener (the library is not served here).
package listener;

public interface BackPressedListener {
}
