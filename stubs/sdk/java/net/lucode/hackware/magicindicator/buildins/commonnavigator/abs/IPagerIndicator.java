// Stand-in for MagicIndicator: the indicator under the titles (none is drawn here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
