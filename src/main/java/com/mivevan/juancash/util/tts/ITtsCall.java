/*
 * Contract for asking a bound service to speak text using a template flag.
 */
package com.mivevan.juancash.util.tts;

public interface ITtsCall {

    int playerTts(String ttsContent, int ttsFlag);

}
