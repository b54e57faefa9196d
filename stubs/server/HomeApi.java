package server;

/** 见 StandInServer */
class HomeApi {

    HomeApi(StandInServer s) {
    }
}
