package server;

/** 见 StandInServer */
class PointsApi {

    PointsApi(StandInServer s) {
    }
}
