// Stand-in for the channel's game SDK (not served by any registry): only what the project calls.
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
