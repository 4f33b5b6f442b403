// Stand-in written for this project for the app's back end, which can't be had here:
// one handler of the stand-in server, registered with BackEnd.route(path, route).
package standin;

public interface Route {
    Reply handle(Request request) throws Exception;
}
