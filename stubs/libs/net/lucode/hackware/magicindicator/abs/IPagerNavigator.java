// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.abs;

/** The view a MagicIndicator shows; it is told of every page change of the bound pager. */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
