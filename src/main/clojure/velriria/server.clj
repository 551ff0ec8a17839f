(ns proto-zabbix.server
  (:require [clojure.data.json :as json])
  (:import (java.io DataInputStream)
           (java.net ServerSocket Socket)
           (java.nio ByteBuffer ByteOrder)))

(defn- frame
  "Packs a body in the protocol's header: ZBXD, flags 1, length (little-endian), reserved."
  [^String body]
  (let [bytes (.getBytes body "UTF-8")]
    (-> (ByteBuffer/allocate (+ 13 (alength bytes)))
        (.order ByteOrder/LITTLE_ENDIAN)
        (.put (.getBytes "ZBXD\u0001"))
        (.putInt (alength bytes))
        (.putInt 0)
        (.put bytes)
        .array)))

(defn- answer [{:strs [request data]}]
  (if (#{"sender data" "agent data"} request)
    (let [start (System/nanoTime)
          taken (filter (fn [item] (every? #(seq (str (get item %))) ["host" "key"])) data)]
      (doseq [{:strs [host key value]} taken]
        (println host key value))
      {:response "success"
       :info (format "processed: %d; failed: %d; total: %d; seconds spent: %.6f"
                     (count taken) (- (count data) (count taken)) (count data)
                     (/ (- (System/nanoTime) start) 1e9))})
    {:response "failed" :info (str "unsupported request: " request)}))

(defn- serve [^Socket socket]
  (with-open [socket socket]
    (let [in (DataInputStream. (.getInputStream socket))
          head (byte-array 13)
          _ (.readFully in head)
          body (byte-array (.getInt (.order (ByteBuffer/wrap head 5 4) ByteOrder/LITTLE_ENDIAN)))]
      (.readFully in body)
      (.write (.getOutputStream socket)
              (frame (json/write-str (answer (json/read-str (String. body "UTF-8")))))))))

(defn -main
  "Listens on port (10051 by default) and serves each connection on a thread of its own."
  [& [port]]
  (let [listener (ServerSocket. (Integer/parseInt (or port "10051")))]
    (future (while true
              (let [socket (.accept listener)]
                (future (serve socket)))))))
