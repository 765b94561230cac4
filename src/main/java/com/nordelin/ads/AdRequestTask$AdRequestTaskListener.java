package com.nordelin.ads;

import java.util.Map;

public interface AdRequestTask$AdRequestTaskListener {

    void onCancelled();
    void onPostExecute(Map headers, String body);

}
