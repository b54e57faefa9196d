package server;

/** 见 StandInServer */
class PrintApi {

    PrintApi(StandInServer s) {
    }
}
