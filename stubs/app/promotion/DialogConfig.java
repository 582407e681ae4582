// Stand-in for the cross-promotion library's dialog settings (its server cannot be had here).
package promotion;

public class DialogConfig {
}
