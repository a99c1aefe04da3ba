// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator), written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** The titles' places, one per tab, given after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
