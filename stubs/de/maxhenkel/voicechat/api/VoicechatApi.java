// Stand-in for Simple Voice Chat's API (host): the API handed to plugins.
package de.maxhenkel.voicechat.api;

public interface VoicechatApi {}
