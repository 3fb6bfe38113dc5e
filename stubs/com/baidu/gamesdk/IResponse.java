// Stand-in for the channel's game SDK (not served by any registry): only what the project calls.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
