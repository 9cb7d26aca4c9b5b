package statusbar;

/** Name two screens use for app.input.DensityUtils (setTransparent, setLightMode). */
public final class StatusBarUtils extends app.input.DensityUtils {
}
