package server;

/** 见 StandInServer */
class CrowdApi {

    CrowdApi(StandInServer s) {
    }
}
