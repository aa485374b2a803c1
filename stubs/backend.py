#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: a small HTTP server that serves every
route of TalriRaApiService from memory. Accounts with a plain session token (a sign-in stand-in),
devices with their keys, location history, a device's last location and carrier; every user's
subscription answers unpaid (plan free). Usage: python3 stubs/backend.py [port] (default 8787)."""
import json, re, secrets, sys, threading
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

users = {}     # email -> {"id", "email", "password"}
sessions = {}  # token -> user
devices = {}   # id -> device fields, with "owner", "android_id", "key" and "history" (newest first)
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    def answer(self, body, status=200):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def device(self, device_id):
        """The device, when the request carries its key."""
        d = devices.get(device_id)
        return d if d and self.headers.get("X-Device-Key") == d["key"] else None

    def do_GET(self):
        url = urlparse(self.path)
        with lock:
            if re.fullmatch(r"/subscription/[^/]+", url.path):
                return self.answer({"plan": "free", "status": "active", "expires_at": None})
            if m := re.fullmatch(r"/device/([^/]+)(/locations)?", url.path):
                d = self.device(m[1])
                if not d:
                    return self.answer({"success": False, "error": "Unknown device or key"}, 401)
                if m[2]:
                    limit = int(parse_qs(url.query).get("limit", ["10"])[0])
                    return self.answer(d["history"][:limit])
                return self.answer({k: v for k, v in d.items() if k not in ("owner", "android_id", "key", "history")})
        self.answer({"success": False, "error": "Not found"}, 404)

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        with lock:
            if self.path == "/auth/signup":
                if body["email"] in users:
                    return self.answer({"success": False, "error": "Email already registered"})
                users[body["email"]] = {"id": secrets.token_hex(8), "email": body["email"], "password": body["password"]}
                return self.answer({"success": True, "user": {"id": users[body["email"]]["id"], "email": body["email"]}})
            if self.path == "/auth/signin":
                user = users.get(body["email"])
                if not user or user["password"] != body["password"]:
                    return self.answer({"success": False, "error": "Invalid email or password"})
                token = secrets.token_hex(16)
                sessions[token] = user
                return self.answer({"success": True, "user": {"id": user["id"], "email": user["email"]},
                                    "session": {"access_token": token}})
            if self.path == "/device/register":
                user = sessions.get(self.headers.get("Authorization", "").removeprefix("Bearer "))
                if not user:
                    return self.answer({"success": False, "error": "Sign in first"}, 401)
                # The same phone signing in again for the same owner keeps its device and key.
                d = next((d for d in devices.values()
                          if d["owner"] == user["id"] and d["android_id"] == body["device_android_id"]), None)
                if not d:
                    d = {"id": secrets.token_hex(8), "imei": None, "device_name": body["device_name"],
                         "status": "active", "last_location_lat": None, "last_location_lng": None,
                         "last_location_time": None, "current_sim_carrier": body["carrier"],
                         "owner": user["id"], "android_id": body["device_android_id"],
                         "key": secrets.token_hex(16), "history": []}
                    devices[d["id"]] = d
                return self.answer({"success": True, "device_id": d["id"], "device_key": d["key"]})
            if self.path == "/location/log":
                d = self.device(body["device_id"])
                if not d:
                    return self.answer({"success": False, "error": "Unknown device or key"}, 401)
                now = datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")
                d["history"].insert(0, {"latitude": body["latitude"], "longitude": body["longitude"],
                                        "source": body["source"], "created_at": now})
                d.update(last_location_lat=body["latitude"], last_location_lng=body["longitude"],
                         last_location_time=now, current_sim_carrier=body["carrier"])
                return self.answer({"success": True})
        self.answer({"success": False, "error": "Not found"}, 404)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
    print(f"stub backend on http://127.0.0.1:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
