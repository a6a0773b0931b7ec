// Stand-in for the Aliyun player SDK (AliPlayerFactory): makes a stand-in AliPlayer.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    /**
     * The stand-in player needs no context: it renders nothing.
     */
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
