package server;

/** 见 StandInServer */
class OrderApi {

    OrderApi(StandInServer s) {
    }
}
