// Stand-in for the keyboard-visibility helper's listener type (the library is not served here).
package f.a.a.a;

public interface d_2 {
}
