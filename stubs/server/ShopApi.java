package server;

/** 见 StandInServer */
class ShopApi {

    ShopApi(StandInServer s) {
    }
}
