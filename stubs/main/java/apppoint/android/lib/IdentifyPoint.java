package apppoint.android.lib;

/**
 * Stand-in for the Picto SDK's IdentifyPoint, which no registry serves: an empty class, since the
 * app only uses it as the type of CJavaUtil.IdentifyPoint.
 */
public class IdentifyPoint
{
}
